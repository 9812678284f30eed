package uk.co.velrovia.communityapp.view.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;

import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.ViewModel;
import uk.co.velrovia.communityapp.ViewModelActivity;
import uk.co.velrovia.communityapp.databinding.ActivityCameraBinding;
import uk.co.velrovia.communityapp.util.Constants;
import uk.co.velrovia.communityapp.view.fragment.CameraRecordFragment;
import uk.co.velrovia.communityapp.viewModel.CameraViewModel;

/**
 * Capture screen. It hosts CameraRecordFragment in its content frame and hands the captured media
 * back to its caller (request 550) as media_type, media_path and comment_on_url.
 */
public class CameraActivity extends ViewModelActivity {

    private CameraViewModel viewModel;
    private ActivityCameraBinding binding;

    @Nullable
    @Override
    protected ViewModel createViewModel(@Nullable State savedViewModelState) {
        viewModel = new CameraViewModel(this, savedViewModelState);
        return viewModel;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_camera);
        binding.setViewModel(viewModel);

        // The fragment is retained, so it is added only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(binding.content.getId(), CameraRecordFragment.getInstance())
                    .commit();
        }
    }

    /**
     * Returns the captured media (Constants.MEDIA_PHOTO or MEDIA_VIDEO and its file path) with the
     * comment_on_url this activity was started with, then closes.
     */
    public void finishWithMedia(String mediaType, String mediaPath) {
        Intent data = new Intent();
        data.putExtra(Constants.MEDIA_TYPE, mediaType);
        data.putExtra(Constants.MEDIA_PATH, mediaPath);
        data.putExtra(Constants.COMMENT_ON_URL, getIntent().getStringExtra(Constants.COMMENT_ON_URL));
        setResult(RESULT_OK, data);
        finish();
    }
}
