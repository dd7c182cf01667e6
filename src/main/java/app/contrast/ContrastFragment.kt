/*
 * Shows a CompleteResult as a list and opens an editor for it. The view model is shared with the
 * host activity, so the list appears once the activity publishes a result, and it is rebuilt each
 * time the result changes. The toolbar's back button closes the whole activity. The menu button
 * packs the current result into a binder extra, opens ContrastEditActivity and logs an event.
 */
package app.contrast

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.ui.binding.ContrastFragmentBinding
import com.photo.translation.R
import com.cylerex.translate.ocr.result.CompleteTransfer
import com.cylerex.translate.ocr.result.ContrastEditActivity
import util.EventLogger

class ContrastFragment : Fragment(R.layout.contrast_sentence_fragment), View.OnClickListener {
    /**
     * Scoped to the host activity, so this is the same instance that the activity fills through
     * setResult.
     */
    private val viewModel: ContrastViewModel by activityViewModels()
    private lateinit var binding: ContrastFragmentBinding
    private var adapter: ContrastAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ContrastFragmentBinding.bind(view)
        // Tied to the view lifecycle, so the observer stops when the view is destroyed; each
        // emitted result gets a new adapter.
        viewModel.result.observe(viewLifecycleOwner) {
            adapter = ContrastAdapter(it)
            binding.recyclerView.adapter = adapter
        }
        binding.toolbar.setNavigationOnClickListener {
            activity?.finish()
        }
        binding.menuButton.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.menu) {
            val bundle = Bundle()
            // Takes a snapshot of the current value, which is null if setResult has not run yet.
            bundle.putBinder("complete_result", CompleteTransfer(viewModel.result.value))
            val intent = Intent(requireContext(), ContrastEditActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
            EventLogger.logEvent(v.context, "PT_contrast_edit")
        }
    }

}
