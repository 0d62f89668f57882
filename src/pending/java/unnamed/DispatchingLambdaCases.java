/*
 * Runs one of four callbacks, chosen by caseId, over a single untyped payload: posting a task to a
 * host's runner, building a foreground-service notification with a stop action, rendering an SVG
 * into a bitmap drawable, or fetching a fragment-scoped view model. invoke casts the payload to
 * the type its case expects, so caseId and payload must be paired at construction, and a
 * mismatched payload fails with ClassCastException. Failure branches call Logger2.fail and, if
 * that returns, hand back null. Checked exceptions from any case are rethrown unchecked through
 * sneakyThrow.
 */
package unnamed;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.at.welnonix.mine.ui.settings.SecurityQuestionActivity;
import com.at.welnonix.mine.ui.settings.VersionUpdateActivity;
import com.at.arknetprod2.R;

import java.util.ArrayList;
import java.util.Stack;

// The cases of the merged DispatchingLambda that wait; its built cases (1, 2, 4, 6, 7 and the default)
// are in src/main/java/unnamed/DispatchingLambda.java. They join it when what they name exists:
// - 0: ViewModelHost, TaskHost, TaskLambda (no file);
// - 3 (a notification's stop action): SvgDocument, NotificationActionCompat, RemoteInputData and the
//   builder's names (no file);
// - 5 (an SVG decoded into a bitmap drawable): AndroidSVG's classes under other names (SvgDocument,
//   SvgRenderer, SvgLength, ViewBox, RenderOptions, ...; no file);
// - 8 (a fragment's view model): Fragment2, HostFragment, FragmentCompanion, ModelStore, ModelFactory,
//   ModelExtras, ModelProvider, ModelClass, ClassReflection, ViewModelUtils, ViewModelBase (no file).
// Shared lambda body; the case id selects which callback runs.
public final class DispatchingLambdaCases implements Function0 {
  /**
   * Fixed at construction and read once per invoke to pick the branch.
   */
  public final int caseId;
  public final Object payload;

  public DispatchingLambdaCases(int caseId, Object payload) {
    this.caseId = caseId;
    this.payload = payload;
  }

  @Override
  public final Object invoke() {
    try {
      int caseId = this.caseId;
      // Stays null unless data-only remote inputs were gathered, and is passed as the stop
      // action's input array.
      RemoteInputData[] remoteInputs = null;
      // Doubles as the return value for failure branches, so it must stay null until a case
      // succeeds.
      Object result = null;
      Object payload = this.payload;
      switch (caseId) {
        case 0: {
          TaskHost host = (ViewModelHost) payload;
          // Hands the work to the host's runner instead of doing it inline, and returns at once.
          host.getRunner().post(new TaskLambda(0, host));
          return Unit.INSTANCE;
        }
        case 3: {
          SvgDocument doc = (SvgDocument) payload;
          // The document's content field carries the Service, which is used as the context for
          // every notification and intent call in this case.
          Service service = (Service) doc.content;
          // Builds on the notification channel id given here; the channel itself must already
          // exist for the notification to appear on newer Android versions.
          NotificationCompatBuilder builder = new NotificationCompatBuilder(service, "arknetcore_service");
          builder.showWhen = false;
          builder.addFlag(2);
          // The fixed title passes through limitLength like every other text field set on the
          // builder.
          builder.contentTitle = NotificationCompatBuilder.limitLength("\u8282\u70b9\u52a0\u901f");
          builder.addFlag(8);
          CoreConfig config = AppGlobals.coreConfig;
          if (config != null) {
            NotificationConfig unusedConfig = config.notification;
          }
          builder.notification.icon = R.drawable.ic_arknetcore_status;
          builder.category = "service";
          CoreConfig config1 = AppGlobals.coreConfig;
          NotificationConfig notificationConfig;
          Class cls;
          // The tap target comes from the global core config; when the config or its activity
          // class is absent, no content intent is set and tapping the notification opens nothing.
          if (config1 != null && (notificationConfig = config1.notification) != null) {
            cls = notificationConfig.activityClass;
          } else {
            cls = null;
          }
          if (cls != null) {
            PendingIntent pendingIntent = PendingIntent.getActivity((Service) doc.content, 0, new Intent((Service) doc.content, cls).setFlags(872546304), 67108864);
            builder.contentIntent = pendingIntent;
          }
          builder.visibility = -1;
          CharSequence k = ((Service) doc.content).getText(R.string.arknetcore_stop);
          // The stop action sends a broadcast with a fixed action string, limited by setPackage to
          // this app's own package so only its receivers get it.
          PendingIntent action = PendingIntent.getBroadcast((Service) doc.content, 0, new Intent("com.altemex.arknetcore.SERVICE_CLOSE").setPackage(((Service) doc.content).getPackageName()), 67108864);
          Bundle empty = new Bundle();
          CharSequence title = NotificationCompatBuilder.limitLength(k);
          ArrayList remoteInputList = new ArrayList<>();
          ArrayList dataOnlyInputList = new ArrayList<>();
          if (!remoteInputList.isEmpty()) {
            RemoteInputData[] inputs = (RemoteInputData[]) remoteInputList.toArray(new RemoteInputData[remoteInputList.size()]);
          }
          if (!dataOnlyInputList.isEmpty()) {
            remoteInputs = (RemoteInputData[]) dataOnlyInputList.toArray(new RemoteInputData[dataOnlyInputList.size()]);
            result = remoteInputs;
          }
          // The stop action has no icon, and its label is the length-limited stop string.
          NotificationActionCompat stopAction = new NotificationActionCompat(null, title, action, empty, remoteInputs);
          builder.actions.add(stopAction);
          // Returns the builder itself rather than a built notification, so the caller can still
          // adjust it before building.
          return builder;
        }
        case 5: {
          // Decodes the SVG source into a bitmap drawable.
          RenderRequest req = (RenderRequest) payload;
          ResourceLoader source = req.source;
          RenderOptions opts = req.options;
          // The stream is closed on both paths: on a parse failure closeFinally closes it with the
          // original error attached before that error is rethrown, and on success it is closed
          // explicitly below.
          InputStreamSource source0 = source.getSource();
          SvgDocument doc;
          try {
            doc = SvgDocument.parse(source0.inputStream());
          } catch (Throwable inner) {
            try {
              throw inner;
            } finally {
              CloseUtils.closeFinally(source0, inner);
            }
          }
          source0.close();
          // A document without a root element stops here with the empty-document failure.
          SvgContainer root = (SvgRoot) doc.content;
          if (root != null) {
            ViewBox viewBox = root.viewBox;
            RectF vBox;
            if (viewBox == null) {
              vBox = null;
            } else {
              // The viewBox is stored as origin plus size, and maxX and maxY supply the right and
              // bottom edges of the rectangle.
              float left = viewBox.minX;
              float top = viewBox.minY;
              float right = viewBox.maxX();
              float bottom = viewBox.maxY();
              vBox = new RectF(left, top, right, bottom);
            }
            float docWidth, docHeight;
            // The intrinsic size comes from the viewBox when one exists, otherwise from the
            // document box, which needs a root again.
            if (vBox != null) {
              docWidth = vBox.width();
              docHeight = vBox.height();
            } else {
              if (((SvgRoot) doc.content) == null) {
                Logger2.fail("SVG document is empty");
                return result;
              }
              docWidth = doc.getDocumentBox().width;
              if (((SvgRoot) doc.content) == null) {
                Logger2.fail("SVG document is empty");
                return result;
              }
              docHeight = doc.getDocumentBox().height;
            }
            ScaleMode scaleMode = opts.scale;
            SizeSpec baseSpec = opts.size;
            ValuePair dims;
            if (Intrinsics.areEqual(baseSpec, SizeSpec.ORIGINAL)) {
              // ORIGINAL keeps the intrinsic size but replaces a zero or negative dimension with
              // 512, so a 0 by 300 document asks for 512 by 300.
              float heightOrDefault = docHeight > 0.0f ? docHeight : 512.0f;
              Float widthOrDefault = docWidth > 0.0f ? docWidth : 512.0f;
              Float boxedHeight = heightOrDefault;
              dims = new ValuePair(widthOrDefault, boxedHeight);
            } else {
              LengthUnit lengthUnit = baseSpec.width;
              LengthUnit lengthUnit0 = baseSpec.height;
              // Otherwise each requested length is resolved against the scale mode into a float.
              Float resolvedWidth = LengthUnit.resolve(lengthUnit, scaleMode);
              Float resolvedHeight = LengthUnit.resolve(lengthUnit0, scaleMode);
              dims = new ValuePair(resolvedWidth, resolvedHeight);
            }
            float baseWidth = ((Number) dims.first).floatValue();
            float baseHeight = ((Number) dims.second).floatValue();
            int outWidth, outHeight;
            if (docWidth > 0.0f && docHeight > 0.0f) {
              ScaleMode mode = opts.scale;
              // Worked example for a 100 by 50 document and a 200 by 200 request: scaleX is 2 and
              // scaleY is 4. Ordinal 0 takes the larger factor and gives 400 by 200, while ordinal
              // 1 takes the smaller and gives 200 by 100, keeping the aspect ratio either way.
              float scaleX = baseWidth / docWidth;
              float scaleY = baseHeight / docHeight;
              int ordinal = mode.ordinal();
              float scaleFactor;
              if (ordinal != 0) {
                if (ordinal != 1) {
                  Logger2.noBranch();
                  return result;
                }
                scaleFactor = Math.min(scaleX, scaleY);
              } else {
                scaleFactor = Math.max(scaleX, scaleY);
              }
              outWidth = (int) (scaleFactor * docWidth);
              outHeight = (int) (scaleFactor * docHeight);
            } else {
              // Without a usable intrinsic size there is nothing to scale against, so the
              // requested size is rounded and used directly.
              outWidth = MathUtil.round(baseWidth);
              outHeight = MathUtil.round(baseHeight);
            }
            // Gives a document that lacks a viewBox one matching its intrinsic size, so the
            // renderer can scale it to the bitmap.
            if (vBox == null && docWidth > 0.0f && docHeight > 0.0f) {
              SvgContainer container = (SvgRoot) doc.content;
              if (container == null) {
                Logger2.fail("SVG document is empty");
                return result;
              }
              container.viewBox = new ViewBox(0.0f, 0.0f, docWidth, docHeight);
            }
            SvgRoot svgRoot = (SvgRoot) doc.content;
            if (svgRoot != null) {
              // Forcing width and height to 100% makes the root fill whatever viewport it is drawn
              // into, here the whole bitmap.
              svgRoot.width = LengthParser.parse("100%");
              SvgRoot svgRoot1 = (SvgRoot) doc.content;
              if (svgRoot1 != null) {
                svgRoot1.height = LengthParser.parse("100%");
                Bitmap.Config bitmapConfig = opts.config;
                // A software Canvas cannot draw into a HARDWARE bitmap, so that config, like a
                // missing one, falls back to ARGB_8888.
                Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight,
                    bitmapConfig == null || Build.VERSION.SDK_INT >= 26 && bitmapConfig == Bitmap.Config.HARDWARE
                        ? Bitmap.Config.ARGB_8888 : bitmapConfig);
                // A "coil#css" parameter in the options is not handled here and goes to
                // ErrorHelper.unsupported instead of rendering.
                if (opts.parameters.entries.get("coil#css") == null) {
                  Canvas canvas = new Canvas(bitmap);
                  float width = canvas.getWidth();
                  float height = canvas.getHeight();
                  ViewBox canvasBox = new ViewBox(0.0f, 0.0f, width, height);
                  SvgRenderer renderer = new SvgRenderer(0);
                  renderer.canvas = canvas;
                  renderer.document = doc;
                  SvgRoot rootElement = (SvgRoot) doc.content;
                  if (rootElement == null) {
                    Log.w("SVGAndroidRenderer", "Nothing to render. Document is empty.");
                  } else {
                    ViewBox viewBox0 = rootElement.viewBox;
                    Stylesheet stylesheet = rootElement.stylesheet;
                    // Each render starts from a fresh state seeded with the default style, with a
                    // copy pushed as the stack's base and new empty matrix and parent stacks, so
                    // nothing carries over between documents.
                    renderer.state = new RenderState();
                    renderer.stateStack = new Stack<>();
                    renderer.applyStyle((RenderState) renderer.state, SvgDefaults.defaultStyle());
                    RenderState state = (RenderState) renderer.state;
                    state.fillPattern = null;
                    state.hasPattern = false;
                    ((Stack) renderer.stateStack).push(new RenderState(state));
                    renderer.matrixStack = new Stack<>();
                    renderer.parentStack = new Stack<>();
                    Boolean rootHasPattern = rootElement.hasPattern;
                    if (rootHasPattern != null) {
                      ((RenderState) renderer.state).hasPattern = rootHasPattern;
                    }
                    renderer.beginRender();
                    // The viewport starts as the full canvas, and the root's width and height,
                    // which were just set to 100%, are converted to pixels against it.
                    ViewBox vb = new ViewBox(canvasBox);
                    SvgLength rootWidth = rootElement.width;
                    if (rootWidth != null) {
                      vb.width = rootWidth.toPixels(renderer, vb.width);
                    }
                    SvgLength rootHeight = rootElement.height;
                    if (rootHeight != null) {
                      vb.height = rootHeight.toPixels(renderer, vb.height);
                    }
                    // Draws the tree using the root's own viewBox and stylesheet, between the
                    // begin and end calls that bracket the pass.
                    renderer.render(rootElement, vb, viewBox0, stylesheet);
                    renderer.endRender();
                  }
                  // Wraps the bitmap with the context's resources so density scaling applies when
                  // it is drawn.
                  Resources resources = opts.context.getResources();
                  BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
                  result = new DrawableResult(drawable, true);
                } else {
                  ErrorHelper.unsupported();
                }
              } else {
                Logger2.fail("SVG document is empty");
              }
            } else {
              Logger2.fail("SVG document is empty");
            }
          } else {
            Logger2.fail("SVG document is empty");
          }
          return result;
        }
        case 8: {
          Fragment2 fragment = (HostFragment) payload;
          FragmentCompanion companion = HostFragment.COMPANION;
          ModelStore store = fragment.getModelStore();
          ModelFactory factory = ViewModelUtils.defaultFactory(fragment);
          ModelExtras extras = ViewModelUtils.defaultExtras(fragment);
          ModelProvider provider = new ModelProvider(store, factory, extras);
          // Obtains the class reference through ClassReflection's factory, which is then used for
          // both the key name and the lookup.
          ModelClass modelClass = ClassReflection.factory.classFor(ViewModelBase.class);
          String name = modelClass.qualifiedName();
          if (name != null) {
            // The key "androidx.lifecycle.ViewModelProvider.DefaultKey:" plus the class name
            // matches the default key of the AndroidX ViewModelProvider get call, so repeated
            // calls return the same instance from the fragment's store.
            result = (ViewModelBase) provider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(name));
          } else {
            // Local and anonymous classes have no qualified name, so they cannot form a key.
            Logger2.fail("Local and anonymous classes can not be ViewModels");
          }
          return result;
        }
      }
    } catch (Throwable t) {
      // sneakyThrow never returns normally, and the throw only completes the statement.
      throw sneakyThrow(t);
    }
  }

  // Rethrows checked exceptions without declaring them.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
