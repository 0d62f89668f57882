/*
 * Proxy call handler that reacts only to onImageAvailable, posting the second argument as a Bitmap
 * to playerView.z inside a DispatchRunnable2.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.media3.ui.PlayerView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class ImageAvailableHandler implements InvocationHandler {


  public final PlayerView playerView;

  public ImageAvailableHandler(PlayerView playerView) {
    super();


    this.playerView = playerView;
  }

  @Override
  public final Object invoke(Object proxy, Method method, Object[] args) {
    int i = PlayerView.R;
    if (method.getName().equals("onImageAvailable")) {
      // 第二个参数是可用的图像，交给视图所在线程处理
      Bitmap bitmap = (Bitmap) (args[1]);
      playerView.z.post(
              new DispatchRunnable2(20, playerView, bitmap));
    }
    // Every call, handled or not, returns null to the proxy caller.
    return null;
  }
}
