package unnamed;

/**
 * Abstract subclass of BaseComponent that adds no members of its own.
 */
public abstract class AbstractBaseTask extends BaseComponent {

}
