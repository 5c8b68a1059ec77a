// Replacement of the MagicIndicator library's navigator interface, written for this app.
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows; it gets the pager's page events. */
public interface IPagerNavigator {

    /**
     * The library's interface also has onDetachFromMagicIndicator and notifyDataSetChanged; this
     * one has neither.
     */
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
