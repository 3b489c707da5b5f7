/*
 * Builds the Fresco image pipeline config with two disk caches of 50 MB each, both in a directory
 * named imagepipeline_cache. The main cache sits in the app's cache directory, and the small-image
 * cache sits under the external storage root. Memory chunks, transcoding and native code are set
 * to Java-only, and downsampling is on, so decoded images are resized while loading.
 */
package app.image

import android.content.Context
import android.os.Environment
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.common.util.ByteConstants
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImageTranscoderType
import com.facebook.imagepipeline.core.MemoryChunkType

class FrescoConfig {

    companion object {
        private val maxMemory = Runtime.getRuntime().maxMemory().toInt()
        private val halfMaxMemory = maxMemory / 2

        fun createConfig(context: Context): ImagePipelineConfig {

            // 配置缓存公共
            val diskCacheSize = 50L * ByteConstants.MB
            // This is the low-disk cap for the main cache only; the small cache keeps its full 50
            // MB even when space is low.
            val diskMaxSize = 30L * ByteConstants.MB

            val mainDiskCacheConfig = DiskCacheConfig
                .newBuilder(context)
                .setBaseDirectoryPath(context.applicationContext.cacheDir)
                .setBaseDirectoryName("imagepipeline_cache")
                .setMaxCacheSize(diskCacheSize)
                .setMaxCacheSizeOnLowDiskSpace(diskMaxSize)
                .build()

            // It uses the same directory name as the main cache but a different base path, so the
            // two caches never share files.
            val smallDiskCacheConfig = DiskCacheConfig
                .newBuilder(context)
                .setBaseDirectoryPath(Environment.getExternalStorageDirectory().absoluteFile)
                .setBaseDirectoryName("imagepipeline_cache")
                .setMaxCacheSize(diskCacheSize)
                .setMaxCacheSizeOnLowDiskSpace(diskCacheSize)
                .build()

            return ImagePipelineConfig
                .newBuilder(context)
                .setSmallImageDiskCacheConfig(smallDiskCacheConfig)
                .setMainDiskCacheConfig(mainDiskCacheConfig)
                // Fresco's Java-only pipeline, so pictures load where its native libraries are missing
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .setDownsampleEnabled(true)
                .experiment().setNativeCodeDisabled(true)
                .build()
        }
    }
}
