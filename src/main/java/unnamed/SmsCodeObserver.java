package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsCodeObserver extends ContentObserver {

  private Activity activity;
  private String phoneNumber;
  private EditText codeField;
  private Cursor cursor;

  @Override
  public void	onChange(boolean	selfChange) {
    super.onChange(selfChange);
   
    cursor = activity.managedQuery(Uri.parse("content://sms/inbox"), 
    		new String[]{ "_id", "address", "read", "body" },
          " address=? and read=?",
          new String[] { phoneNumber,"0" }, 
          "_id desc");
    if (cursor != null && cursor.getCount() > 0) {
      ContentValues values = new ContentValues();
      values.put("read", "1"); 
      // The cursor starts before the first row, so this step lands on the newest matching message.
      cursor.moveToNext();
      int smsbodyColumn = cursor.getColumnIndex("body");
      String smsBody = cursor.getString(smsbodyColumn);
      codeField.setText(extractCode(smsBody));
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      cursor.close();
    }
  }
  
  /**
   * 提取出短信中的4位数字的验证码
   * @param body
   * @return
   */
  public String extractCode(String body) {
    String smsCode = "";
    // The lookarounds reject digit runs longer than four, and the loop keeps the last match: "code
    // 1234, ref 5678" gives 5678, while "123456" gives an empty string.
    Pattern continuousNumberPattern = Pattern.compile("(?<![0-9])([0-9]{4})(?![0-9])");
    Matcher m = continuousNumberPattern.matcher(body);
    while (m.find()) {
      System.out.println(m.group());
      smsCode = m.group();
    }
    return smsCode;
  }

  protected SmsCodeObserver() {
    super(null);
  }
}
