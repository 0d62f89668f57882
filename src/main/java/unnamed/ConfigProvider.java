package unnamed;

/**
 * Source of a media3 DataSource (the shape of media3's DataSource.Factory).
 */
public interface ConfigProvider {

    androidx.media3.datasource.DataSource getConfig();
}
