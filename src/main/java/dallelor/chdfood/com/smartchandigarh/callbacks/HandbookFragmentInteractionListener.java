/*
 * Contract for a host that opens the app's many screens, such as transit, medical, civic and help
 * screens, and controls the shared toolbar. The toolbar controls cover title, icon, color
 * transitions and background fading. The host also shows and hides messages and exposes a Handler.
 * The color methods match those in ToolbarCallback.
 */
package dallelor.chdfood.com.smartchandigarh.callbacks;

import android.os.Handler;
import android.support.v7.widget.Toolbar;

import java.util.List;

import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentLoading;
import dallelor.chdfood.com.smartchandigarh.ctunew.ctu.RouteResult;
import dallelor.chdfood.com.smartchandigarh.medmodal.MedDetail;
import dallelor.chdfood.com.smartchandigarh.medmodal.MedPacket;

public interface HandbookFragmentInteractionListener {

    public void openCtu();

    public void openSamparkLocation(boolean isNeedDetail);

    public void openPu();

    public void bringTitleUp(float height);

    public void fadeOutToolbarBg();

    public void fadeInToolbarBg();

    public void setActionBarFade(float alpha);

    public void openUid();

    public void openJurisdiction();

    public Toolbar getToolbar();

    public void openResponsibility();

    public void openComplaint();

    public void openDocsRequired(boolean isList);

    public void openDepCon();

    public void openConProt();

    public void openEmail();

    public void openPhone();

    public void setTitle(String title);

    public void setIcon(int id);

    public void openMedicalCards();

    public void openSamparkIndex();

    public void openAboutChandigarh();

    public void openProperty();

    public void openElection();

    public void openMedCommon(MedDetail medDetail);

    public void openMedFinalList(MedPacket packet);

    public void openCert();

    /**
     * Takes resource ids for the title, subtitle and image, plus a toolbar color range with fade
     * bounds. The callback's onCreateView receives a View and a LayoutInflater.
     */
    public void showDetail(int title, int subtitle, int drawable, int actionbarFromColor, int actionbarToColor, float actionBarFadeStart, float actionBarFadeTarget, DetailFragmentImpCallbacks callback);

    /**
     * The listener comes from FragmentLoading and is handed over together with the message text.
     */
    public void showMessage(String message, FragmentLoading.OnDismissListener listener);

    public float getToolbarHeight();

    public void hideMessage();

    public Handler getHandler();

    /**
     * The from and to arguments are the place names the routes were searched for.
     */
    public void openCtuResult(String from, String to, List<RouteResult> route);

    /**
     * Opens one chosen RouteResult, whereas openCtuResult receives the whole list of routes found.
     */
    public void openCtuResultDetail(String from, String to, RouteResult route);

    public void openCtuFareDetail();

    public void showCtuRoutes();

    /**
     * Takes no arguments, so the colors it fades between can only come from state the implementer
     * holds, such as earlier setFromColor and setToColor calls.
     */
    public void fadeToColor();

    public void setFromColor(int color, int duration);

    public void setToColor(int color, int duration);

    public void setColor(int color, int duration);

    public void openDisaster();

    public void openGuide();

    public void openCtuRouteDetail();

    public void openCtuFind();

    public void openCompHelp();

    public void openGrievance();
}
