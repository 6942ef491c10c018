/*
 * Holds one image request with its target size, event listener and optional bitmap. Calling it
 * builds a fresh interceptor chain over the loader's interceptors and returns whatever that chain
 * produces.
 */
package imageloader

import android.graphics.Bitmap
import intercept.RealInterceptorChain
import kotlinx.coroutines.CoroutineScope
import request.ImageRequest
import app.size.Size

class ExecuteMainResultCoroutine(private val request: ImageRequest, private val loader: RealImageLoader, private val size: Size, private val eventListener: EventListener, private val bitmap: Bitmap?) {
    // Runs the request through the interceptor chain, starting at the first interceptor.
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        return RealInterceptorChain(request, loader.interceptors, 0, request, size, eventListener, bitmap != null).proceed(request)
    }
}
