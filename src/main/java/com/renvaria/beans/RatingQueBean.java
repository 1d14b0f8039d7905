package com.renvaria.beans;

/**
 * Holds one rating question: its text, chosen answer, id and option count.
 */
public class RatingQueBean {

    private String Question;
    private String ans;
    private String Q_id;
    /**
     * The option count is kept as text and must be parsed before numeric use.
     */
    private String Options_Count;

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getAns() {
        return ans;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }

    public String getQ_id() {
        return Q_id;
    }

    public void setQ_id(String q_id) {
        Q_id = q_id;
    }

    public String getOptions_Count() {
        return Options_Count;
    }

    public void setOptions_Count(String options_Count) {
        Options_Count = options_Count;
    }
}
