/*
 * Reloads the music list when one of two tabs is tapped. It shows the progress overlay, recolors
 * two card and label pairs, and empties both the shared static musicList and the adapter's cached
 * views. It then starts a background loader that refills the list. Both modes apply the same
 * colors and differ only in the loader: AsyncLoader with code 4 for mode 0, and MusicLoadTask for
 * any other mode, which hides the overlay again once tracks arrive or the load ends.
 */
package app.editor.listeners2;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import tasks.AsyncLoader;
import androidx.cardview.widget.CardView;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.ListMusicActivity;

public final class ListMusicColorListener implements View.OnClickListener {
    public final ListMusicActivity activity;
    public final CardView firstCard;
    public final TextView firstLabel;
    /**
     * 0 picks AsyncLoader; any other value picks MusicLoadTask.
     */
    public final int mode;
    public final CardView secondCard;
    public final TextView secondLabel;

    public ListMusicColorListener(ListMusicActivity activity, CardView firstCard, TextView firstLabel, CardView secondCard, TextView secondLabel, int mode) {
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
                musicActivity.progressContainer.setVisibility(View.VISIBLE);
                int firstColor = ContextCompat.getColor(musicActivity, 2131034149);
                this.firstCard.setCardBackgroundColor(firstColor);
                int firstLabelColor = ContextCompat.getColor(musicActivity, 2131034157);
                this.firstLabel.setTextColor(firstLabelColor);
                int secondColor = ContextCompat.getColor(musicActivity, 2131034150);
                this.secondCard.setCardBackgroundColor(secondColor);
                int secondLabelColor = ContextCompat.getColor(musicActivity, 2131034941);
                this.secondLabel.setTextColor(secondLabelColor);
                // Dropping the recycled view holders keeps rows built for the old list from being
                // reused for the new one.
                musicActivity.recyclerView.getRecycledViewPool().clear();
                musicActivity.musicAdapter.notifyDataSetChanged();
                // musicList is static and the loaders append to it, so it must be emptied before
                // the load starts or old and new tracks would mix; the notify that follows shows
                // the empty list until tracks arrive.
                ListMusicActivity.musicList.clear();
                musicActivity.musicAdapter.notifyDataSetChanged();
                new AsyncLoader(musicActivity, 4).execute(new Void[0]);
                // Stops any preview still playing from the list that was just cleared.
                musicActivity.musicAdapter.stopPlayer();
                return;
            default:
                ListMusicActivity musicActivity2 = this.activity;
                musicActivity2.progressContainer.setVisibility(View.VISIBLE);
                int firstColor2 = ContextCompat.getColor(musicActivity2, 2131034149);
                this.firstCard.setCardBackgroundColor(firstColor2);
                int firstLabelColor2 = ContextCompat.getColor(musicActivity2, 2131034157);
                this.firstLabel.setTextColor(firstLabelColor2);
                int secondColor2 = ContextCompat.getColor(musicActivity2, 2131034150);
                this.secondCard.setCardBackgroundColor(secondColor2);
                int secondLabelColor2 = ContextCompat.getColor(musicActivity2, 2131034941);
                this.secondLabel.setTextColor(secondLabelColor2);
                musicActivity2.recyclerView.getRecycledViewPool().clear();
                musicActivity2.musicAdapter.notifyDataSetChanged();
                ListMusicActivity.musicList.clear();
                musicActivity2.musicAdapter.notifyDataSetChanged();
                // Passing the activity twice gives MusicLoadTask both its list host and its
                // Context.
                new MusicLoadTask(musicActivity2, musicActivity2).execute(new String[0]);
                musicActivity2.musicAdapter.stopPlayer();
                return;
        }
    }
}
