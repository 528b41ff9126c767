// Stand-in for the IDE's log manager. The message window is standard output here.
package oracle.ide.log;

public class LogManager
{
  public static LogManager getLogManager()
  {
    return manager;
  }

  public MsgPage getMsgPage()
  {
    return msgPage;
  }

  /** The IDE's message window. */
  public static class MsgPage
  {
    public void log(String text)
    {
      System.out.println(text);
    }
  }

  private final MsgPage msgPage = new MsgPage();
  private static final LogManager manager = new LogManager();
}
