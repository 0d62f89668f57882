package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Every callback is an empty default except onFragmentViewCreated, which subclasses must
 * implement. Most steps come in pre/post pairs, such as onFragmentPreAttached and
 * onFragmentAttached, so a subclass can act before or after each step.
 */
public abstract class FragmentLifecycleListener {
 public void onFragmentPreAttached(FragmentRegistry fm, Fragment2 f, Context context) {
 }

 public void onFragmentAttached(FragmentRegistry fm, Fragment2 f, Context context) {
 }

 public void onFragmentPreCreated(FragmentRegistry fm, Fragment2 f, Bundle savedInstanceState) {
 }

 public void onFragmentCreated(FragmentRegistry fm, Fragment2 f, Bundle savedInstanceState) {
 }

 @Deprecated
 public void onFragmentActivityCreated(FragmentRegistry fm, Fragment2 f, Bundle savedInstanceState) {
 }

 public abstract void onFragmentViewCreated(FragmentRegistry fm, Fragment2 f, View v, Bundle savedInstanceState);

 public void onFragmentStarted(FragmentRegistry fm, Fragment2 f) {
 }

 public void onFragmentResumed(FragmentRegistry fm, Fragment2 f) {
 }

 public void onFragmentPaused(FragmentRegistry fm, Fragment2 f) {
 }

 public void onFragmentStopped(FragmentRegistry fm, Fragment2 f) {
 }

 public void onFragmentSaveInstanceState(FragmentRegistry fm, Fragment2 f, Bundle outState) {
 }

 public void onFragmentViewDestroyed(FragmentRegistry fm, Fragment2 f) {
 }

 public void onFragmentDestroyed(FragmentRegistry fm, Fragment2 f) {
 }

 public void onFragmentDetached(FragmentRegistry fm, Fragment2 f) {
 }
}
