package unnamed;

/** A state a download reports to its view model (Progress carries the percentage). */
public interface Signal {
}
