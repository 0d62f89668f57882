/*
 * Abstract element state that backs the TransformTarget and ConditionalTarget interfaces with
 * plain fields: four HashSets, a label and a matrix. Setters store the given reference itself, and
 * getters return that same object typed as a Set, so callers share the stored set and can modify
 * it. Every field starts null until its setter runs. The matrix has a setter but no getter here.
 */
package unnamed;

import android.graphics.Matrix;

import java.util.HashSet;
import java.util.Set;

public abstract class PathSetsState extends ElementBase implements TransformTarget, ConditionalTarget {
     public HashSet clipSet = null;
     public HashSet markerSet = null;
     public HashSet selectionSet = null;
     public String label = null;
     public HashSet strokePaths = null;
     public Matrix matrix;

     @Override
     public final Set getClipSet() {
          return (Set)this.clipSet;
     }

     @Override
     public final void setClipSet(HashSet clipSet) {
          this.clipSet = clipSet;
     }

     @Override
     public final void setMarkerSet(HashSet markerSet) {
          this.markerSet = markerSet;
     }

     @Override
     public final void setSelectionSet(HashSet selectionSet) {
          this.selectionSet = selectionSet;
     }

     @Override
     public final void setLabel(String label) {
          this.label = label;
     }

     @Override
     public final String getLabel() {
          return this.label;
     }

     @Override
     public final void setStrokePaths(HashSet strokePaths) {
          this.strokePaths = strokePaths;
     }

     @Override
     public final Set getStrokePaths() {
          return (Set)this.strokePaths;
     }

     @Override
     public final void setMatrix(Matrix matrix) {
          this.matrix = matrix;
     }

     @Override
     public final Set getMarkerSet() {
          return (Set)this.markerSet;
     }

     @Override
     public final Set getSelectionSet() {
          return (Set)this.selectionSet;
     }
}
