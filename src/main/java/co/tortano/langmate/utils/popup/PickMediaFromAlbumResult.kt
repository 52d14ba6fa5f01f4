/*
 * Two outcomes the album media picker can report: image or video.
 */
package co.tortano.langmate.utils.popup

enum class PickMediaFromAlbumResult {
    Image,
    Video
}
