package zz;

import static org.junit.Assert.assertEquals;

import com.syravel.android.app.bean.UserInfoBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class TryBackendTest {
    @Test
    public void roundTrip() throws Exception {
        TestBackend.reset();
        UserInfoBean u = TestBackend.register("13811112222", "secret1");
        assertEquals(30, TestBackend.credit(u.userId, 30));
        String r = app.util2.HttpUtils.httpGet("http://app.example:80/mtp/queryMyUcoin.htm");
        System.out.println("no login: " + r);
        com.syravel.android.app.MyApplication.saveUserInfo(u);
        System.out.println("as user: " + app.util2.HttpUtils.httpGet("http://service.example:80/api/queryMyUcoin.htm"));
        System.out.println("loader " + backend.Backend.class.getClassLoader() + " / " + TestBackend.class.getClassLoader());
    }
}
