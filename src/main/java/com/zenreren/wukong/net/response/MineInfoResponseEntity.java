/*
 * Maps the personal page response: ret and return_msg, then datas with a user block and a menu
 * block. The user block nests an account block of three text figures, and the menu block holds two
 * lists of entries that each pair a title with an opentype and a linkUrl. Every level may be null
 * when its key is missing, so each step down the tree needs a null check.
 */
package com.zenreren.wukong.net.response;

import java.util.List;

/**
 * INF_ME: the user's info, account figures and the centre and bottom menus.
 */
public class MineInfoResponseEntity {
    /**
     * ret is text, so a status check compares strings.
     */
    private String ret;
    private String return_msg;
    private DatasBean datas;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {
        private UserInfoBean userInfo;
        /**
         * menu shares its key name with BottomMenuResponseEntity but has a different type here: an
         * object with two lists, not a list of url beans.
         */
        private MenuBean menu;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public MenuBean getMenu() {
            return menu;
        }

        public void setMenu(MenuBean menu) {
            this.menu = menu;
        }

        public static class UserInfoBean {
            private String headurl;
            private String usercode;
            /**
             * The nested type is AccountBean, which itself has a field named account, so the inner
             * text value is reached as getAccount().getAccount(); the two share a name but not a
             * type.
             */
            private AccountBean account;
            /**
             * userLinkUrl is kept as given, with no check that it is a usable link.
             */
            private String userLinkUrl;

            public String getHeadurl() {
                return headurl;
            }

            public void setHeadurl(String headurl) {
                this.headurl = headurl;
            }

            public String getUsercode() {
                return usercode;
            }

            public void setUsercode(String usercode) {
                this.usercode = usercode;
            }

            public AccountBean getAccount() {
                return account;
            }

            public void setAccount(AccountBean account) {
                this.account = account;
            }

            public String getUserLinkUrl() {
                return userLinkUrl;
            }

            public void setUserLinkUrl(String userLinkUrl) {
                this.userLinkUrl = userLinkUrl;
            }

            public static class AccountBean {
                /**
                 * income, account and todayAccount are Strings, so any sum, comparison or number
                 * formatting needs parsing first.
                 */
                private String income;
                private String account;
                private String todayAccount;

                public String getIncome() {
                    return income;
                }

                public void setIncome(String income) {
                    this.income = income;
                }

                public String getAccount() {
                    return account;
                }

                public void setAccount(String account) {
                    this.account = account;
                }

                public String getTodayAccount() {
                    return todayAccount;
                }

                public void setTodayAccount(String todayAccount) {
                    this.todayAccount = todayAccount;
                }
            }
        }

        public static class MenuBean {
            /**
             * center and bottom are separate lists with separate entry types; either may be null
             * or empty.
             */
            private List<CenterBean> center;
            private List<BottomBean> bottom;

            public List<CenterBean> getCenter() {
                return center;
            }

            public void setCenter(List<CenterBean> center) {
                this.center = center;
            }

            public List<BottomBean> getBottom() {
                return bottom;
            }

            public void setBottom(List<BottomBean> bottom) {
                this.bottom = bottom;
            }

            public static class CenterBean {
                private String title;
                /**
                 * opentype is text and is not checked against any set of values here; it only
                 * travels with the entry.
                 */
                private String opentype;
                private String linkUrl;

                public String getOpentype() {
                    return opentype;
                }

                public void setOpentype(String opentype) {
                    this.opentype = opentype;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }

                public void setLinkUrl(String linkUrl) {
                    this.linkUrl = linkUrl;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }

            /**
             * Has the same fields as CenterBean plus type, but the two classes are unrelated, so
             * one handler cannot take both without a common type.
             */
            public static class BottomBean {
                private String title;
                /**
                 * type is text and may be null for entries that lack it.
                 */
                private String type;
                private String opentype;
                private String linkUrl;

                public String getOpentype() {
                    return opentype;
                }

                public void setOpentype(String opentype) {
                    this.opentype = opentype;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }

                public void setLinkUrl(String linkUrl) {
                    this.linkUrl = linkUrl;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }
        }
    }
}
