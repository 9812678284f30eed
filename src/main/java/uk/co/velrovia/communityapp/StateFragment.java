/*
 * Fragment that asks to be retained, so the same instance survives configuration changes such as
 * rotation while its host activity is recreated.
 */
package uk.co.velrovia.communityapp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public class StateFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

}
