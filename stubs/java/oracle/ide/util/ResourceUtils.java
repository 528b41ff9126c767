// Stand-in for the IDE's ResourceUtils: sets a button's text from a resource, where the character
// after '&' is the mnemonic and the '&' is dropped.
package oracle.ide.util;

import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;

public final class ResourceUtils
{
  public static void resButton(AbstractButton button, String text)
  {
    int amp = text.indexOf('&');
    if (amp < 0 || amp == text.length() - 1)
    {
      button.setText(text);
      return;
    }
    button.setText(text.substring(0, amp) + text.substring(amp + 1));
    button.setMnemonic(KeyEvent.getExtendedKeyCodeForChar(text.charAt(amp + 1)));
    button.setDisplayedMnemonicIndex(amp);
  }

  private ResourceUtils()
  {
  }
}
