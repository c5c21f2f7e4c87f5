package search
import androidx.appcompat.widget.SearchView

/**
 * A search field's query changes, in the form a SearchView takes.
 */
interface SearchQueryListener : SearchView.OnQueryTextListener
