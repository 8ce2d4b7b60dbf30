package renmevan.citra.modules.userguide;

/** a generic Help Viewer interface
 *
 */
public interface HelpViewer {

    /** simple method to show the help viewer
     * 
     * @param starter the help starter
     */
    public void showHelp(String starter);
}
