/*
 * Reacts to a tab being selected in the category screen. It records the tab's position in the
 * global AppConstants.selectedCategory, shows the shared loading view if one exists, and asks the
 * held MainCategory to load again.
 */
package app.editor.listeners2;

import android.view.View;

import config.AppConstants;
import com.google.android.material.tabs.TabLayout;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainCategory;

/**
 * Tab listener of MainCategory: selecting a tab makes it the category
 * (AppConstants.selectedCategory) and loads that category's templates.
 */
public final class CategoryHolderListener implements TabLayout.OnTabSelectedListener {
    public final MainCategory category;

    public CategoryHolderListener(MainCategory category) {
        this.category = category;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        AppConstants.selectedCategory = tab.getPosition();
        // loadingView is a static field and may be null, so it is checked before being made
        // visible.
        if (MainCategory.loadingView != null) {
            MainCategory.loadingView.setVisibility(View.VISIBLE);
        }
        this.category.loadCategories();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Unselecting or reselecting a tab does nothing, so tapping the current tab again does not
     * reload.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
