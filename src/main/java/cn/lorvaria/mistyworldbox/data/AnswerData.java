/*
 * Plain holder for one question and its answer; id can be set but has no getter, so only question
 * and answer are read back.
 */
package cn.lorvaria.mistyworldbox.data;

/**
 * A row of lzg_dtq_db: a question and its answer.
 */
public class AnswerData {

	private int id;
	private String question;
	private String answer;

	public void setId(int id) {
		this.id = id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
