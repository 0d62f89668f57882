package unnamed;

/**
 * Abstract base for Controller implementations. It adds no members.
 */
public abstract class BaseController implements Controller {
}
