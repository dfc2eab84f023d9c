/*
 * Part of the Fragmentation replacement (me.yokeyword.fragmentation is not served anywhere; see
 * SupportActivity): a fragment that SupportActivity manages.
 */
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
