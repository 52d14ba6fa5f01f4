// Stand-in for Firebase Storage (not served): objects are files under the app's files dir
// (files/firebase-storage/<path>), named gs://<package>.appspot.com/<path>. It also teaches Glide
// to load a StorageReference from that file, so uploaded images show where the app loads them.
package com.google.firebase.storage

import android.content.Context
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

class FirebaseStorage private constructor(internal val context: Context) {
    internal val bucket = "${context.packageName}.appspot.com"
    internal val root = File(context.filesDir, "firebase-storage")

    init {
        Glide.get(context).registry.prepend(StorageReference::class.java, InputStream::class.java, StorageReferenceLoaderFactory())
    }

    fun getReference(location: String): StorageReference = StorageReference(this, "/" + location.trim('/'))

    /** Takes gs://<bucket>/<path>, as StorageReference.toString() gives it. */
    fun getReferenceFromUrl(fullUrl: String): StorageReference {
        val uri = Uri.parse(fullUrl)
        require(uri.scheme == "gs" && uri.authority == bucket) { "Not a URL of this storage bucket: $fullUrl" }
        return getReference(uri.path ?: "")
    }

    companion object {
        private var instance: FirebaseStorage? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseStorage {
            val context = appContext()
            return instance?.takeIf { it.context === context } ?: FirebaseStorage(context).also { instance = it }
        }

        // The running application (it changes between Robolectric tests); FirebaseApp's if there is none.
        private fun appContext(): Context =
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
                ?: FirebaseApp.getInstance().applicationContext
    }
}

class StorageReference internal constructor(private val storage: FirebaseStorage, private val path: String) {
    internal val file get() = File(storage.root, path)

    /**
     * The copy runs on the caller's thread and the Task is already finished, while the real
     * putFile returns an UploadTask that uploads in the background.
     */
    fun putFile(uri: Uri): Task<UploadTask.TaskSnapshot> = io {
        file.parentFile?.mkdirs()
        open(uri).use { input -> FileOutputStream(file).use { input.copyTo(it) } }
        UploadTask.TaskSnapshot(this)
    }

    /**
     * The Task completes with the number of bytes copied, while the real getFile returns a
     * FileDownloadTask of a TaskSnapshot.
     */
    fun getFile(destinationUri: Uri): Task<Long> = io {
        if (!file.isFile) throw FileNotFoundException("Object does not exist at location $this")
        FileInputStream(file).use { input -> create(destinationUri).use { input.copyTo(it) } }
    }

    fun delete(): Task<Void?> = io {
        // A missing object fails with FileNotFoundException, not the real SDK's StorageException.
        if (!file.isFile || !file.delete()) throw FileNotFoundException("Object does not exist at location $this")
        null
    }

    private fun open(uri: Uri): InputStream =
        if (uri.scheme == null || uri.scheme == "file") FileInputStream(uri.path!!)
        else storage.context.contentResolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())

    private fun create(uri: Uri): OutputStream =
        if (uri.scheme == null || uri.scheme == "file") File(uri.path!!).also { it.parentFile?.mkdirs() }.outputStream()
        else storage.context.contentResolver.openOutputStream(uri) ?: throw FileNotFoundException(uri.toString())

    private fun <T> io(work: () -> T): Task<T> = try {
        Tasks.forResult(work())
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    override fun toString() = "gs://${storage.bucket}$path"
    override fun equals(other: Any?) = other is StorageReference && other.toString() == toString()
    override fun hashCode() = toString().hashCode()
}

class UploadTask private constructor() {
    class TaskSnapshot internal constructor(val storage: StorageReference)
}

/** Glide reads a StorageReference as the locally kept file. */
private class StorageReferenceLoaderFactory : ModelLoaderFactory<StorageReference, InputStream> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<StorageReference, InputStream> {
        val files = multiFactory.build(File::class.java, InputStream::class.java)
        return object : ModelLoader<StorageReference, InputStream> {
            override fun buildLoadData(model: StorageReference, width: Int, height: Int, options: Options) =
                files.buildLoadData(model.file, width, height, options)

            override fun handles(model: StorageReference) = true
        }
    }

    override fun teardown() {}
}
