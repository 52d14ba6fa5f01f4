/*
 * Lists the kinds of cached files: user images, other images, video and audio.
 */
package co.tortano.langmate.data.providers

enum class CachedFileType {
    UserImage,
    Image,
    Video,
    Audio
}
