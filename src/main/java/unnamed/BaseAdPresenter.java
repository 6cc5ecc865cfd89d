package unnamed;

/**
 * Base of the presenters of one ad format.
 */
public class BaseAdPresenter {
}
