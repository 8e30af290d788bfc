/*
 * Immutable question/answer pair of two non-null strings with value semantics: equals compares
 * both strings, and hashCode is question.hashCode() * 31 + answer.hashCode(). The static copy
 * takes a mask in which bit 1 keeps the bean's question and bit 2 keeps its answer. It then builds
 * a new instance through the two-argument copy.
 */
package com.alrebex.discovery.mvp.model.entity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QABean {
    @NotNull
    private final String question;
    @NotNull
    private final String answer;

    public QABean(@NotNull String question, @NotNull String answer) {
        this.question = question;
        this.answer = answer;
    }

    @NotNull
    public static QABean copy(QABean bean, String question, String answer, int mask, Object marker) {
        if ((mask & 1) != 0) {
            question = bean.question;
        }

        if ((mask & 2) != 0) {
            answer = bean.answer;
        }

        return bean.copy(question, answer);
    }

    @NotNull
    public final QABean copy(@NotNull String question, @NotNull String answer) {
        return new QABean(question, answer);
    }

    @NotNull
    public final String getQuestion() {
        return this.question;
    }

    @NotNull
    public final String getAnswer() {
        return this.answer;
    }

    @NotNull
    public final String getAnswerValue() {
        return this.answer;
    }


    @NotNull
    public final String getQuestionValue() {
        return this.question;
    }

    @NotNull
    public String toString() {
        return "QABean(question=" + this.question + ", answer=" + this.answer + ")";
    }

    public int hashCode() {
        int result = question.hashCode();
        result = result * 31 + answer.hashCode();
        return result;
    }

    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (!(other instanceof QABean)) {
                return false;
            } else {
                QABean bean = (QABean) other;
                if (!Intrinsics.areEqual(this.question, bean.question)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.answer, bean.answer)) {
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            return true;
        }
    }
}
