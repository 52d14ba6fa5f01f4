/*
 * Enumerates five file kinds; declaration order fixes each ordinal.
 */
package co.tortano.langmate.data.providers.dataProviders

enum class FileType {
    UserReportImage,
    UserImage,
    ChatImage,
    ChatVideo,
    ChatAudio;
}
