/*
 * Gives access to a DataSource and a ModuleContext used as the transport.
 */
package unnamed;

public interface NetworkClient extends TypeParameterScope {

    DataSource getDataSource();
    ModuleContext getTransport();
}
