// Stand-in for ML Kit barcode scanning (its native scanner cannot load here): ZXing decodes instead.
package com.google.mlkit.vision.barcode

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import java.util.concurrent.Executors

object BarcodeScanning {
    @JvmStatic
    fun getClient(options: BarcodeScannerOptions) = BarcodeScanner(options)
}

class BarcodeScannerOptions private constructor(internal val formats: List<BarcodeFormat>) {

    class Builder {
        private var formats = emptyList<BarcodeFormat>()

        fun setBarcodeFormats(format: Int, vararg moreFormats: Int) = apply {
            // A format other than these four throws NoSuchElementException, while ML Kit accepts
            // every Barcode.FORMAT_ constant.
            formats = (intArrayOf(format) + moreFormats).map { ZXING_FORMATS.getValue(it) }
        }

        fun build() = BarcodeScannerOptions(formats)
    }

    private companion object {
        val ZXING_FORMATS = mapOf(
            Barcode.FORMAT_QR_CODE to BarcodeFormat.QR_CODE,
            Barcode.FORMAT_AZTEC to BarcodeFormat.AZTEC,
            Barcode.FORMAT_DATA_MATRIX to BarcodeFormat.DATA_MATRIX,
            Barcode.FORMAT_PDF417 to BarcodeFormat.PDF_417
        )
    }
}

class BarcodeScanner internal constructor(private val options: BarcodeScannerOptions) {

    fun process(image: InputImage): Task<List<Barcode>> = Tasks.call(worker) {
        val bitmap = image.bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val binary = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        val hints = mapOf(DecodeHintType.POSSIBLE_FORMATS to options.formats, DecodeHintType.TRY_HARDER to true)
        try {
            // Each code found becomes an empty Barcode with no value, format or bounds, unlike ML
            // Kit's result.
            GenericMultipleBarcodeReader(MultiFormatReader()).decodeMultiple(binary, hints).map { Barcode() }
        } catch (e: NotFoundException) {
            emptyList()
        }
    }

    private companion object {
        val worker = Executors.newSingleThreadExecutor { Thread(it, "barcode-scanner").apply { isDaemon = true } }
    }
}
