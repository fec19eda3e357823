package app.editor.listeners2;

import android.view.View;
import android.widget.TextView;

import colors.ColorResolver;
import tasks.AsyncLoader;
import cards.CardPanel;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.ListMusicActivity;

/**
 * Switches the music list source: mode 0 reloads through AsyncLoader, any other mode through
 * MusicLoadTask.
 */
public final class ListMusicColorListener implements View.OnClickListener {
    public final ListMusicActivity activity;
    public final CardPanel firstCard;
    public final TextView firstLabel;
    public final int mode;
    public final CardPanel secondCard;
    public final TextView secondLabel;

    public ListMusicColorListener(ListMusicActivity activity, CardPanel firstCard, TextView firstLabel, CardPanel secondCard, TextView secondLabel, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.firstCard = firstCard;
        this.firstLabel = firstLabel;
        this.secondCard = secondCard;
        this.secondLabel = secondLabel;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ListMusicActivity musicActivity = this.activity;
                // The loader hides this progress view again once results arrive.
                musicActivity.progressView.setVisibility(0);
                int firstColor = ColorResolver.resolve(musicActivity, 2131034149);
                this.firstCard.setCardBackgroundColor(firstColor);
                int firstLabelColor = ColorResolver.resolve(musicActivity, 2131034157);
                this.firstLabel.setTextColor(firstLabelColor);
                int secondColor = ColorResolver.resolve(musicActivity, 2131034150);
                this.secondCard.setCardBackgroundColor(secondColor);
                int secondLabelColor = ColorResolver.resolve(musicActivity, 2131034941);
                this.secondLabel.setTextColor(secondLabelColor);
                // Both branches run the same reset steps in the same order and differ only in
                // which loader starts.
                musicActivity.recyclerView.getRecycledViewPool().a();
                musicActivity.musicAdapter.refresh();
                // The loaders append to this static list, so clearing it first keeps a reload from
                // duplicating rows.
                ListMusicActivity.musicList.clear();
                // The refresh after clearing empties the visible list before any new rows arrive.
                musicActivity.musicAdapter.refresh();
                new AsyncLoader(musicActivity, 4).execute(new Void[0]);
                // Stopped here so a preview from the old list does not keep playing during the
                // reload.
                musicActivity.musicAdapter.stopPlayback();
                return;
            default:
                ListMusicActivity musicActivity2 = this.activity;
                musicActivity2.progressView.setVisibility(0);
                int firstColor2 = ColorResolver.resolve(musicActivity2, 2131034149);
                this.firstCard.setCardBackgroundColor(firstColor2);
                int firstLabelColor2 = ColorResolver.resolve(musicActivity2, 2131034157);
                this.firstLabel.setTextColor(firstLabelColor2);
                int secondColor2 = ColorResolver.resolve(musicActivity2, 2131034150);
                this.secondCard.setCardBackgroundColor(secondColor2);
                int secondLabelColor2 = ColorResolver.resolve(musicActivity2, 2131034941);
                this.secondLabel.setTextColor(secondLabelColor2);
                musicActivity2.recyclerView.getRecycledViewPool().a();
                musicActivity2.musicAdapter.refresh();
                ListMusicActivity.musicList.clear();
                musicActivity2.musicAdapter.refresh();
                new MusicLoadTask(musicActivity2, musicActivity2).execute(new String[0]);
                musicActivity2.musicAdapter.stopPlayback();
                return;
        }
    }
}
