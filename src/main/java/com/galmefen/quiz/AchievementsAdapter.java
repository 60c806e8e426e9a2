/*
 * Shows quiz achievements as RecyclerView rows. setItems replaces the backing list and refreshes
 * every row, and onCreateViewHolder inflates one row layout per holder. onBindViewHolder styles
 * each row by whether its achievement is unlocked and picks an icon by its quiz mode. The two
 * colors are read from resources once, in the constructor, and reused for every bind.
 */
package com.galmefen.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AchievementsAdapter extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    /**
     * Backing list for the rows; QuizAchievementsFragment also fills it directly and calls
     * notifyDataSetChanged itself.
     */
    public final ArrayList<QuizAchievement> achievements;
    public final int quizColor;
    public final int unselectedColor;

    public AchievementsAdapter( @NonNull Context context )
    {
        inflater = LayoutInflater.from( context );
        achievements = new ArrayList<>();
        quizColor = context.getResources().getColor( R.color.quiz_color );
        unselectedColor = context.getResources().getColor( R.color.digit_inactive_color );
    }

    /**
     * Replaces the rows with the given achievements.
     */
    public void setItems( List<QuizAchievement> items )
    {
        // Clearing first means an empty list leaves no rows.
        achievements.clear();
        achievements.addAll( items );
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() { return achievements.size(); }

    @Override
    public void onBindViewHolder( @NonNull RecyclerView.ViewHolder holder, int position )
    {
        // The cast holds because onCreateViewHolder only ever creates AchievementViewHolder.
        AchievementViewHolder achHolder = (AchievementViewHolder) holder;
        QuizAchievement achievement = achievements.get( position );
        achHolder.textView.setText( achievement.getTitle() );
        achHolder.textView.setEnabled( achievement.isUnlocked() );
        // Locked rows are disabled and drawn in the inactive color; unlocked ones use the quiz
        // color.
        achHolder.textView.setTextColor( achievement.isUnlocked() ? quizColor : unselectedColor );
        achHolder.imageView.setEnabled( achievement.isUnlocked() );
        QuizMode mode = achievement.getMode();
        // QUIZZES rows get the classic icon and QUESTIONS rows the full icon; any other mode
        // leaves the image as it was.
        if ( mode == QuizMode.QUIZZES )
        {
            achHolder.imageView.setImageResource( R.drawable.ic_stat_selected_classic );
        }
        else if ( mode == QuizMode.QUESTIONS )
        {
            achHolder.imageView.setImageResource( R.drawable.ic_stat_selected_full );
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType )
    {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = inflater.inflate( R.layout.quiz_achievement_item, parent, false );
        return new AchievementViewHolder( view );
    }

    public final class AchievementViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;
        public final ImageView imageView;

        public AchievementViewHolder( View itemView )
        {
            super( itemView );
            textView = itemView.findViewById( R.id.achievement_title_textview );
            imageView = itemView.findViewById( R.id.achievement_mode_imageview );
        }
    }
}
