package unnamed;

/** Outcome of choosing the API host: InitSuccessResult or FailureResult. */
public interface InitResult {
}
