/*
 * Backs one entry of the side menu, built from a LabelModel. Clicking the entry first shows the
 * content area. An entry named "Feedback" or "About this app" then opens the matching built-in
 * screen, and any other entry with a url is tracked in analytics and opened by url with its name
 * as the title. The icon is a FontAwesome glyph chosen from the url and the name.
 */
package uk.co.velrovia.communityapp.viewModel;

import android.databinding.Bindable;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import java.util.HashMap;

import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.ViewModel;
import uk.co.velrovia.communityapp.analytics.AnalyticsHelper;
import uk.co.velrovia.communityapp.model.LabelModel;
import uk.co.velrovia.communityapp.state.SideMenuItemState;
import uk.co.velrovia.communityapp.util.FontManager;
import uk.co.velrovia.communityapp.util.Util;
import uk.co.velrovia.communityapp.view.activity.NavigationActivity;

public class SideMenuItemViewModel extends ViewModel
{
    private static String TAG = "SideMenuItemViewModel";
    private SideMenuItemState state;
    private FragmentActivity activity;
    private LabelModel model;

    public  SideMenuItemViewModel(FragmentActivity activity, LabelModel model,@Nullable State state)
    {
        super(state);
        this.activity = activity;
        this.model = model;
    }

    @Override
    public SideMenuItemState getState()
    {
        return  this.state;
    }

    @Override
    public void setState(@Nullable State state)
    {
        // Anything that is not a SideMenuItemState, null included, is replaced by a fresh state.
        if (state instanceof SideMenuItemState) {
            this.state = (SideMenuItemState) state;
        } else {
            this.state = new SideMenuItemState();
        }
    }

    public void openItem()
    {
        // The cast requires the host activity to be a NavigationActivity; any other activity makes
        // openItem throw ClassCastException.
        NavigationActivity activity = (NavigationActivity) this.activity;

        activity.showContent();

        if (this.model.getName().equals("Feedback"))
        {
            activity.showFeedback();
        }
        else if(this.model.getName().equals("About this app"))
        {
            activity.showAbout();
        }
        else
            if(this.model.getUrl() != null) {
            AnalyticsHelper.getInstance().trackSelectMenuItem(this.model.getName());
            // The title entry passes the menu item's name so the opened page can be labelled with
            // it.
            activity.openUrl(this.model.getUrl(),new HashMap<String,String>(){{
                put("title",SideMenuItemViewModel.this.model.getName());
            }});
        }

    }
    @Bindable
    public LabelModel getModel() {
        return model;
    }

    public void setModel(LabelModel value) {
        this.model = value;
    }

    @Bindable
    public Typeface getTypeFace()
    {
        return  FontManager.getTypeFace(this.activity.getApplicationContext(), FontManager.FONTAWESOME);
    }

    @Bindable
    public String getIcon()
    {
        // Any url that Util.isLocalUrl rejects gets the link glyph. Local urls get the feedback or
        // about glyph when the name matches, and the channel glyph otherwise.
        if(!Util.isLocalUrl(model.getUrl()))
        {
           return this.activity.getString(R.string.icon_link);
        }
        else
        {
            if(this.model.getName().equals("Feedback"))
            {
                return this.activity.getString(R.string.icon_feedback);
            }
            if (this.model.getName().equals("About this app")) {
                return  this.activity.getString(R.string.icon_about);
            }
            return  this.activity.getString(R.string.icon_channel);
        }
    }
}
