/*
 * Static forwarders that set a content description or tooltip text on a SupportMenuItem and return
 * what the item's setter returns.
 */
package support.menu.compat.helper;

import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;

public final class SupportMenuItemHelper {

  public static MenuItem setContentDescription(SupportMenuItem item, CharSequence contentDescription) {
    return item.setContentDescription(contentDescription);
  }

  public static MenuItem setTooltipText(SupportMenuItem item, CharSequence tooltipText) {
    return item.setTooltipText(tooltipText);
  }
}
