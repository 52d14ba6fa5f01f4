/*
 * Shows a list of picks, such as nationalities, languages and countries, for a popup and reports
 * what the user chooses. onCreateView reads the arguments into a Koin-provided view model.
 * onViewCreated then turns the view model's picks flow into adapter rows and relays close and
 * selection events to the host's callbacks. The setup steps in onViewCreated need the binding and
 * viewModel that onCreateView assigns, so they must run after it.
 */
package co.tortano.langmate.utils.popup.picksList

import android.Manifest
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.data.entities.Country
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.databinding.FragmentPicksListBinding
import co.tortano.langmate.utils.extensions.feedback
import co.tortano.langmate.utils.popup.PickInterface
import co.tortano.langmate.utils.popup.PickListStyle
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.locationIllustrationDialog
import co.tortano.langmate.utils.popup.picksList.PicksListViewModelImpl.Display
import kotlinx.coroutines.flow.map
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf

class PicksListFragment : Fragment(), KoinComponent {

    /**
     * Both callbacks are set by the host; while one is null, its event is dropped.
     */
    var closePressedCallback: (() -> Unit)? = null
    var pickSelectedCallback: ((List<PickInterface>) -> Unit)? = null

    private lateinit var binding: FragmentPicksListBinding

    private lateinit var viewModel: PicksListViewModel

    private var permissionRequest: ActivityResultLauncher<String>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The launcher is registered in onCreate because launchers must exist before the fragment
        // is started. The grant result is not read here.
        permissionRequest = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentPicksListBinding.inflate(inflater, container, false)

        val bundle =
            requireArguments()!!
        // Arguments are passed by position. A missing list becomes empty, and any parcelable that
        // is not a PickInterface throws on the cast. A missing "display" reads as 0, so the first
        // Display entry is used, and an index past the enum's size throws.
        viewModel = getViewModel(parameters = {
            parametersOf(
                bundle.getString("title"),
                bundle.getParcelableArrayList<Parcelable>("picks").orEmpty().map { it as PickInterface },
                bundle.getParcelableArrayList<Parcelable>("currentPicks").orEmpty().map { it as PickInterface },
                Display.values()[bundle.getInt("display")],
                PickListStyle(
                    bundle.getBoolean("hideSearchAndPopulate"),
                    bundle.getBoolean("isFullScreen"),
                    bundle.getBoolean("isMultiPick")
                )
            )
        })

        binding.viewModel = viewModel
        // The lifecycle owner lets LiveData bound in the layout refresh the views.
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupData()
        setupPopupEvents()
        setupEvents()
    }

    private fun setupEvents() {
        viewModel.closePressedEvent.observeEvent(viewLifecycleOwner) {
            closePressedCallback?.invoke()
        }

        viewModel.pickSelectedEvent.observeEvent(viewLifecycleOwner) {
            pickSelectedCallback?.invoke(it)
        }
    }

    private fun setupData() {
        val adapter = PicksListAdapter(
            isMultiPick = viewModel.isMultiPick,
            currentPicks = viewModel.currentPicks
        )
        binding.picksListAdapter = adapter

        // Each emission of picks rebuilds the whole row list and submits it. Collection runs only
        // while the view lifecycle is at least started.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.picks.map { picks ->
                val data = mutableListOf<PicksListAdapter.Item>()

                // In Filter display, the everyone, any-language and around-me entries come first,
                // each with its own icon.
                if (viewModel.display.value == Display.Filter) {
                    val specific = picks.filter {
                        (it as? Nationality)?.code == Nationality.everyone.code ||
                                (it as? Language)?.code == Language.any.code ||
                                (it as? Country)?.code == Country.aroundMe.code
                    }.map {
                        PicksListAdapter.Item.Pick(
                            it, when (it) {
                                is Nationality -> R.drawable.ic_filter_everyone
                                is Language -> R.drawable.ic_filter_any_language
                                is Country -> R.drawable.ic_location_gray
                                else -> null
                            }
                        )
                    }
                    data.addAll(specific)
                }

                // Both section headers appear only when search is not hidden and the filter text
                // is null or empty.
                val isFiltering = viewModel.filterText.value.isNullOrEmpty().not()
                // Most popular
                if (viewModel.hideSearchAndPopulate.not() && isFiltering.not()) {
                    data.add(
                        PicksListAdapter.Item.Header(
                            title = requireContext().getString(R.string.popup_pick_most_popular),
                            height = if (viewModel.display.value == Display.Filter) 35 else 65
                        )
                    )
                }
                // A popularOrder of 0 marks a pick as not popular. The rest sort ascending, so
                // orders 3 and 1 are listed as 1 then 3.
                data.addAll(picks.filter { it.popularOrder != 0 }.sortedBy { it.popularOrder }
                    .map { PicksListAdapter.Item.Pick(it, null) })

                // Not popular
                if (viewModel.hideSearchAndPopulate.not() && isFiltering.not()) {
                    data.add(
                        PicksListAdapter.Item.Header(
                            title = requireContext().getString(R.string.popup_pick_not_popular),
                            height = 65
                        )
                    )
                }
                // The special entries are dropped from this section. Country picks that are not
                // NewCountry are dropped too, because the safe cast returns null.
                data.addAll(picks.filter { it.popularOrder == 0 }
                    .mapNotNull {
                        when (it) {
                            is Nationality -> it.takeIf { it.code != Nationality.everyone.code }
                            is Language -> it.takeIf { it.code != Language.any.code }
                            is Country -> (it as? Country.NewCountry)?.let {
                                if (it.code != Country.aroundMe.code) {
                                    // Sub-locations get a prefix string to set them apart from
                                    // whole countries.
                                    val countryPrefix = if (it.isSubLocation)
                                        MainApplication.context.getString(R.string.popup_pick_country_prefix)
                                    else
                                        ""
                                    // The label comes from the country's toString. The copy puts
                                    // the same text in both name and nameJp and keeps the code and
                                    // flags.
                                    val text = "$countryPrefix$it"
                                    Country.NewCountry(
                                        _code = it.code,
                                        name = text,
                                        nameJp = text,
                                        popularOrder = it.popularOrder,
                                        isSubLocation = it.isSubLocation
                                    )
                                } else
                                    null
                            }
                            else -> it
                        }
                    }
                    .map { PicksListAdapter.Item.Pick(it, null) })
                return@map data
            }.collect {
                adapter.submitList(it)
            }
        }

        // If three picks are already held and the tapped one is not among them, the view gives
        // feedback. The tap still goes to the view model. A full redraw then updates the selection
        // marks on every row.
        adapter.selectedPickCallback = { view, pick ->
            if (viewModel.currentPicks.size == 3 && viewModel.currentPicks.contains(pick).not()) view.feedback()
            viewModel.selectedPick(pick)
            adapter.notifyDataSetChanged()
        }

        // Without full screen, the root and toolbar get rounded dialog backgrounds.
        if (viewModel.isFullScreen.not()) {
            binding.pickListRoot.setBackgroundResource(R.drawable.bg_dialog_corner)
            binding.toolbar.setBackgroundResource(R.drawable.bg_white_dialog_corner)
        }
    }

    private fun setupPopupEvents() {
        viewModel.showLocationIllustrationPopupEvent.observeEvent(viewLifecycleOwner) {
            // Confirming the illustration popup asks for coarse location through the launcher
            // registered in onCreate.
            PopupDialog.locationIllustrationDialog {
                permissionRequest?.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
            }.show(childFragmentManager)
        }

        // The close tap goes through the view model, so the host hears it via closePressedEvent.
        binding.toolbar.setNavigationOnClickListener {
            viewModel.closePressed()
        }
    }
}
