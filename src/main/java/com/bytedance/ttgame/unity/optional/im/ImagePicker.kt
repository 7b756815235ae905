/*
 * Lets the game pick images on the device and get their file paths back. start files the callback
 * in CALLBACKS under a new request id, then launches this activity with that id and the cap. The
 * activity opens the system picker, resolves the returned URIs through FileUtils and answers the
 * callback it takes out of the map.
 */
package com.bytedance.ttgame.unity.optional.im

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import com.bytedance.ttgame.unity.optional.im.util.FileUtils

/**
 * A window-less activity that opens the system image picker and hands the paths of the picked
 * images to the callback given to [start].
 */
class ImagePicker : Activity() {

    /**
     * Ids from start begin at 0, so the -1 fallback finds no callback.
     */
    private val requestId get() = intent.getIntExtra(EXTRA_REQUEST_ID, -1)
    private val maxCount get() = intent.getIntExtra(EXTRA_MAX_COUNT, 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When recreated, the system picker is already open.
        if (savedInstanceState != null) return
        val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
        // The picker may still return more than maxCount, so onActivityResult trims the list.
        if (maxCount > 1) pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        try {
            startActivityForResult(pick, REQUEST_PICK)
        } catch (e: ActivityNotFoundException) {
            // Used when no app handles ACTION_GET_CONTENT.
            startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PICK) return
        val uris = mutableListOf<Uri>()
        // A cancelled or empty result still answers the callback, with an empty list.
        if (resultCode == RESULT_OK && data != null) {
            val clip = data.clipData
            if (clip != null) {
                for (i in 0 until clip.itemCount) clip.getItemAt(i).uri?.let { uris.add(it) }
            } else {
                data.data?.let { uris.add(it) }
            }
        }
        // Trims before resolving, so URIs that can't be resolved shrink the list: with a cap of 2
        // and three picks whose second fails to resolve, one path is returned.
        val paths = uris.take(maxCount).mapNotNull { FileUtils.getPath(this, it) }
        finish()
        // Removing under the lock answers each callback at most once and frees its entry.
        synchronized(CALLBACKS) { CALLBACKS.remove(requestId) }?.onResult(paths)
    }

    companion object {
        private const val REQUEST_PICK = 0x1a1
        private const val EXTRA_REQUEST_ID = "request_id"
        private const val EXTRA_MAX_COUNT = "max_count"
        private val CALLBACKS = HashMap<Int, ImagePickerCallback>()
        private var nextRequestId = 0

        /** Lets the user pick up to maxCount images; without an activity nothing is picked. */
        fun start(activity: Activity?, maxCount: Int, callback: ImagePickerCallback) {
            if (activity == null) {
                callback.onResult(emptyList())
                return
            }
            val id = synchronized(CALLBACKS) {
                val id = nextRequestId++
                CALLBACKS[id] = callback
                id
            }
            activity.startActivity(Intent(activity, ImagePicker::class.java)
                .putExtra(EXTRA_REQUEST_ID, id)
                .putExtra(EXTRA_MAX_COUNT, maxCount))
        }
    }
}
