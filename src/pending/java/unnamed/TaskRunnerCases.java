package unnamed;

import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;

// The case of the merged TaskRunner that waits; its built cases (0, 2 to 6 and the default) are in
// src/main/java/unnamed/TaskRunner.java. It joins it when what it names exists:
// - case 1: Coil's ImageDecoderDecoder decode (coil-gif): waits for DrawableDecoder, MainNavigator,
//   ImageHeaders, RewritingSource, BufferedSourceImpl, InputStreamSource (no file) and the pending
//   Coil classes ResourceHolder, LazyDiskCache, CacheDirProvider, DecoderHeaderListener.
final class TaskRunnerCases {
   final Object invoke(int kind) {
      switch(kind) {
            case 1:
               DrawableDecoder decoder = (DrawableDecoder)this.first;
               MainNavigator navigator = (MainNavigator)this.second;
               // The header listener stores the ImageDecoder here, so finally can close it even
               // when decoding throws.
               final ValueHolder2 decoderHolder = new ValueHolder2();
               ResourceHolder resource = decoder.source;
               final InputStreamSource source = resource.getSource();
               // Data starting with either header is wrapped in a rewriting source and spooled
               // through a disk cache under the decoder's context before decoding.
               if (source.matchesAt(0L, ImageHeaders.secondHeader) || source.matchesAt(0L, ImageHeaders.firstHeader)) {
                  RewritingSource rewriting = new RewritingSource(resource.getSource());
                  resource = new LazyDiskCache(new BufferedSourceImpl(rewriting), new CacheDirProvider(decoder.options.context, 1), null);
               }

               Drawable drawable;
               try {
                  ImageDecoder.Source decoderSource = decoder.toDecoderSource(resource);
                  drawable = ImageDecoder.decodeDrawable(decoderSource, new DecoderHeaderListener(decoderHolder, decoder, navigator));
               } finally {
                  ImageDecoder imageDecoder = (ImageDecoder)decoderHolder.value;
                  if (imageDecoder != null) {
                     imageDecoder.close();
                  }

                  resource.close();
               }

               return drawable;      }
      return null;
   }
}
