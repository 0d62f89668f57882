package unnamed;

import android.text.PrecomputedText;

public abstract class hj2 {
  // Builds the given PrecomputedText parameters.
  public static void buildParams(PrecomputedText.Params.Builder builder) {
    builder.build();
  }
}
