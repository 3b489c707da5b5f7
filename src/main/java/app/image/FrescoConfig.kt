package app.image

import android.content.Context
import android.os.Environment
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.common.util.ByteConstants
import com.facebook.imagepipeline.core.ImagePipelineConfig

class FrescoConfig {

    companion object {
        private val maxMemory = Runtime.getRuntime().maxMemory().toInt()
        private val halfMaxMemory = maxMemory / 2

        fun createConfig(context: Context): ImagePipelineConfig {

            // 配置缓存公共
            val diskCacheSize = 50L * ByteConstants.MB
            // Sizes are Long byte counts, e.g. 50L * MB = 52,428,800 bytes.
            val diskMaxSize = 30L * ByteConstants.MB

            val mainDiskCacheConfig = DiskCacheConfig
                .newBuilder(context)
                .setBaseDirectoryPath(context.applicationContext.cacheDir)
                .setBaseDirectoryName("imagepipeline_cache")
                .a(diskCacheSize)
                .b(diskMaxSize)
                .build()

            val smallDiskCacheConfig = DiskCacheConfig
                .newBuilder(context)
                .setBaseDirectoryPath(Environment.getExternalStorageDirectory().absoluteFile)
                .setBaseDirectoryName("imagepipeline_cache")
                .a(diskCacheSize)
                .b(diskCacheSize)
                .build()

            return ImagePipelineConfig
                .newBuilder(context)
                .a(smallDiskCacheConfig)
                .b(mainDiskCacheConfig)
                .build()
        }
    }
}
