package app.bitmap

/**
 * The seek-preview description a VOD's `source.preview.json` points at. Nothing in the app reads its fields
 * (PlayerController.setPreviewThumbnailInfo ignores it), so it holds none.
 */
class PreviewThumbnailInfo
