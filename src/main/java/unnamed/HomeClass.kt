package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The "home" object of the stories API: its stories, each made of pages.
 * Gson fills these by reflection, so a key missing from the response leaves null in a field
 * whatever its declared type.
 */
data class HomeClass(
    @SerializedName("stories")
    val stories: List<StoryClass>
)

/**
 * One story: the pages shown one after another.
 */
data class StoryClass(
    @SerializedName("pages")
    val pages: List<PageClass>
)

/**
 * One page: up to three texts, a top and a bottom image, and its colours ("#rrggbb").
 */
data class PageClass(
    @SerializedName("texts")
    val texts: List<TextClass>,
    @SerializedName("topImageUrl")
    val topImageUrl: String?,
    @SerializedName("bottomImageUrl")
    val bottomImageUrl: String?,
    @SerializedName("backgroundColor")
    val backgroundColor: String?,
    @SerializedName("textColor")
    val textColor: String?
)

/**
 * One line of a page and whether it is shown in bold.
 */
data class TextClass(
    @SerializedName("text")
    val text: String,
    @SerializedName("bold")
    val bold: Boolean
)
