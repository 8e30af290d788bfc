/*
 * RecyclerView adapter for an expandable question-and-answer list. Each row shows a question and
 * its answer, and tapping the question area toggles the answer's visibility and swaps the arrow
 * icon. The expanded or collapsed flag lives in the view holder rather than in the QABean list,
 * and toggleAnswer reads and flips it through changeHasCollapse.
 */
package com.alrebex.ow.mvp.view.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.discovery.mvp.model.entity.QABean;
import com.alrebex.open.R;

import java.util.List;


public final class QuestionAnswerAdapter extends RecyclerView.Adapter<QuestionAnswerAdapter.QAItemViewHolder> {
    
    private final Context mContext;
    /**
     * Held by reference; its size and order decide the rows shown.
     */
    private final List<QABean> mQAList;
    
    public QuestionAnswerAdapter(Context context, List<QABean> qaList) {
        super();
        Intrinsics.checkNotNullParameter(context, "mContext");
        Intrinsics.checkNotNullParameter(qaList, "mQAList");
        mContext = context;
        mQAList = qaList;
    }
    
    /**
     * Entry point for the row click listener set in onBindViewHolder.
     */
    public static void onQuestionClick(QAItemViewHolder holder, View v) {
        toggleAnswer(holder, v);
    }
    
    private static final void toggleAnswer(QAItemViewHolder holder, View v) {
        Intrinsics.checkNotNullParameter(holder, "$holder");
        // changeHasCollapse returns the flag as it was before flipping it, starting from true, so
        // the first tap gives true, hiding the answer and showing the collapsed icon, and the
        // second gives false, showing the answer again.
        boolean collapse = holder.changeHasCollapse();
        ViewGroup answerContainer = holder.getMAnswerContainer();
        // Each view may be null if the layout lacks its id, so each one is checked before use.
        if (answerContainer != null) {
            answerContainer.setVisibility(collapse ? View.GONE : View.VISIBLE);
        }
        ImageView collapseButton = holder.getMCollapseButton();
        if (collapseButton != null) {
            collapseButton.setImageResource(collapse
                    ? R.drawable.roulax_icon_collapsed
                    : R.drawable.roulax_icon_expanded);
        }
    }
    
    @Override
    public int getItemCount() {
        return mQAList.size();
    }
    
    @Override
    public void onBindViewHolder(QAItemViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // position must lie within the list's size, which getItemCount reports.
        QABean qaBean = mQAList.get(position);
        TextView questionTextView = holder.getMQuestionTextView();
        if (questionTextView != null) {
            questionTextView.setText(qaBean.getQuestionValue());
        }
        TextView answerTextView = holder.getMAnswerTextView();
        if (answerTextView != null) {
            answerTextView.setText(qaBean.getAnswerValue());
        }
        ViewGroup questionContainer = holder.getMQuestionContainer();
        if (questionContainer != null) {
            // A new listener replaces the previous one on every bind, so the click always acts on
            // the holder now bound. The collapsed flag is not reset here, so a reused holder keeps
            // the state it had for its last row.
            questionContainer.setOnClickListener(v -> onQuestionClick(holder, v));
        }
    }
    
    @Override
    public QAItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View root = LayoutInflater.from(mContext).inflate(R.layout.roulax_wall_item_qa, parent, false);
        Intrinsics.checkNotNullExpressionValue(root, "from(mContext).inflate(R…l_item_qa, parent, false)");
        return new QAItemViewHolder(root);
    }
    
    public static final class QAItemViewHolder extends RecyclerView.ViewHolder {
        private final ViewGroup mAnswerContainer;
        private final TextView mAnswerTextView;
        private final ImageView mCollapseButton;
        private boolean mHasCollapsed;
        private final ViewGroup mQuestionContainer;
        private final TextView mQuestionTextView;
        
        public QAItemViewHolder(View rootView) {
            super(rootView);
            Intrinsics.checkNotNullParameter(rootView, "rootView");
            // Starts as true, which is why the first toggle hides the answer.
            mHasCollapsed = true;
            mQuestionTextView = (TextView)rootView.findViewById(R.id.roulax_item_question_tv);
            mAnswerTextView = (TextView)rootView.findViewById(R.id.roulax_item_answer_tv);
            mCollapseButton = (ImageView)rootView.findViewById(R.id.roulax_item_question_button);
            mAnswerContainer = (ViewGroup)rootView.findViewById(R.id.roulax_item_answer_container);
            mQuestionContainer = (ViewGroup)rootView.findViewById(R.id.roulax_item_question_container);
        }
        
        /**
         * Returns the old value and stores its inverse (XOR with true), e.g. true is returned
         * while false is stored.
         */
        public final boolean changeHasCollapse() {
            boolean flag = mHasCollapsed;
            mHasCollapsed = mHasCollapsed ^ true;
            return flag;
        }
        
        public final ViewGroup getMAnswerContainer() {
            return mAnswerContainer;
        }
        
        public final TextView getMAnswerTextView() {
            return mAnswerTextView;
        }
        
        public final ImageView getMCollapseButton() {
            return mCollapseButton;
        }
        
        public final ViewGroup getMQuestionContainer() {
            return mQuestionContainer;
        }
        
        public final TextView getMQuestionTextView() {
            return mQuestionTextView;
        }
    }
}
