/*
 * Two outcomes the camera media picker can report: image or video.
 */
package co.tortano.langmate.utils.popup

enum class PickMediaFromCameraResult {
    Image,
    Video
}
