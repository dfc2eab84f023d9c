/*
 * Part of the Fragmentation replacement (me.yokeyword.fragmentation is not served anywhere; see
 * SupportActivity): a fragment on androidx.fragment.
 */
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;

public class SupportFragment extends Fragment implements ISupportFragment {

    /**
     * Added, not hidden, and its view showing.
     */
    public boolean isSupportVisible() {
        return isVisible();
    }

    public void pop() {
        requireFragmentManager().popBackStack();
    }
}
