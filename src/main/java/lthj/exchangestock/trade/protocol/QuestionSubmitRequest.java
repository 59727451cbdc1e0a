/*
 * Submits the answered risk questionnaire and reads back the resulting risk level, score and level
 * name. packBody adds a PosRS array that buildAnswerArray makes from the question list, one entry
 * per question. unpackBody copies three reply fields into public strings.
 */
package lthj.exchangestock.trade.protocol;

import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.List;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.entity.QuestionInfo;
import lthj.exchangestock.trade.entity.QuestionItemInfo;
import lthj.exchangestock.trade.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交风险测评答卷并获取评测结果
 *
 */
public class QuestionSubmitRequest extends RequestPacket {

    public String riskLevel;
    public String riskScore;
    public String levelName;

    private List<QuestionInfo> questions;

    /**
     * 提交风险测评答卷
     *
     * @param questions 根据答卷所重新构建的答卷
     */
    public QuestionSubmitRequest(List<QuestionInfo> questions) {
        this.questions = questions;
        this.cmdType = 1829;
    }

    @Override
    public void packBody(DataOutputStream dos) {
        try {

            JSONObject jobj = this.commonPackBody();

            JSONArray jarray = buildAnswerArray(questions);
            // A null or empty question list gives no array, so PosRS is left out of the body
            // entirely.
            if (jarray != null)
                jobj.put("PosRS", jarray);

            StreamUtils.writeFixedString(dos, jobj.toString(), jobj.toString().length());
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public void unpackBody(DataInputStream dis) {
        try {
            final String jsObjString = readBodyText(dis);
            if (TextUtils.isEmpty(jsObjString)) {
                return;
            }

            JSONObject jobj = new JSONObject(jsObjString);

            this.riskLevel = jobj.optString("RiskLevel"); //投资者风险等级编号
            this.riskScore = jobj.optString("RiskScore"); //投资者风险分值
            this.levelName = jobj.optString("LevelName"); //投资者风险等级描述
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * 构建问题答案数据项
     */
    private JSONArray buildAnswerArray(List<QuestionInfo> questionInfos) {
        if (questionInfos == null || questionInfos.isEmpty())
            return null;

        JSONArray jarray = new JSONArray();
        try {
            for (QuestionInfo question : questionInfos) {
                JSONObject jobj1 = new JSONObject();

                jobj1.put("ItemNo", question.ItemNo);
                // Each entry always carries ItemNo; ItemSel and ItemScore are added only when the
                // question has options, and are "" and 0 when none is chosen.
                if (question.ItemRS != null && !question.ItemRS.isEmpty()) {
                    // 单选题只取第一个选中项，多选题以 '^' 连接
                    StringBuilder sb = new StringBuilder();
                    int score = 0;

                    // Kind "0" marks a single-choice question; any other value, null included, is
                    // treated as multiple choice.
                    boolean isSingle = "0".equals(question.Kind);
                    final int len = question.ItemRS.size();
                    for (int i = 0; i < len; i++) {
                        QuestionItemInfo answer = question.ItemRS.get(i);
                        if (answer.isChoosen) {
                            sb.append(answer.ItemSel);
                            // Example: a multiple-choice question with A and C chosen, whose
                            // scores convert to 2 and 3, gives ItemSel "A^C" and ItemScore 5; as
                            // single choice it stops after A, giving "A" and 2.
                            score += StringUtils.toIntOrZero(answer.ItemScore);
                            if (isSingle)
                                break;
                            else
                                sb.append('^');
                        }
                    }

                    // Each multiple-choice selection appends a trailing '^', so the last one is
                    // removed; the length check keeps an empty selection from failing.
                    if (!isSingle && sb.length() > 0)
                        sb.deleteCharAt(sb.length() - 1);

                    jobj1.put("ItemSel", sb.toString());
                    jobj1.put("ItemScore", score);
                }

                jarray.put(jobj1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jarray;
    }

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
