/*
 * Callback base for fragment lifecycle stages, each receiving the FragmentManager and the fragment
 * plus any context, Bundle or view for that stage. Every callback is an empty default except
 * onFragmentViewCreated, so a subclass must implement that one and overrides only the others it
 * needs.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class FragmentLifecycleListener {
 public void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
 }

 public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
 }

 public void onFragmentPreCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
 }

 public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
 }

 @Deprecated
 public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
 }

 /**
  * Abstract, unlike the rest, so every concrete listener handles the created view and its
  * saved-state Bundle.
  */
 public abstract void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState);

 public void onFragmentStarted(FragmentManager fm, Fragment f) {
 }

 public void onFragmentResumed(FragmentManager fm, Fragment f) {
 }

 public void onFragmentPaused(FragmentManager fm, Fragment f) {
 }

 public void onFragmentStopped(FragmentManager fm, Fragment f) {
 }

 public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
 }

 public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
 }

 public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
 }

 public void onFragmentDetached(FragmentManager fm, Fragment f) {
 }
}
