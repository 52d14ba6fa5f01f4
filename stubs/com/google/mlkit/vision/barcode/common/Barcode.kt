// Stand-in for ML Kit's Barcode (barcode-scanning-common): a code found, and the app's formats.
package com.google.mlkit.vision.barcode.common

/**
 * Carries no raw value, format or bounding box, all of which ML Kit's Barcode exposes.
 */
class Barcode internal constructor() {

    companion object {
        const val FORMAT_DATA_MATRIX = 16
        const val FORMAT_QR_CODE = 256
        const val FORMAT_PDF417 = 2048
        const val FORMAT_AZTEC = 4096
    }
}
