/*
 * Four login states, with no data or behaviour of their own.
 */
package unnamed;

public enum  LoginState {
    INIT,
    TAKECARDED,
    LOGINED ,
    LOGOUTED
}
