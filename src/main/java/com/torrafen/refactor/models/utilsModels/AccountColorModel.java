package com.torrafen.refactor.models.utilsModels;

/**
 * Maps an account initial to a fixed avatar colour; it holds no state.
 */
public class AccountColorModel {

    public AccountColorModel() {
    }

    /**
     * Will return accountName color based on first character of accountName.
     *
     * @param accountFirstCharacter, a single character that represents the first character of a account name.
     * @return ARGB colour code.
     */
    public int getAccountColor(String accountFirstCharacter) {
        // Only a single Latin letter matches after upper-casing, so "a" gives the same colour as
        // "A". Empty, multi-character, digit or other-script input falls to the default, and null
        // throws NullPointerException.
        switch (accountFirstCharacter.toUpperCase()) {
            case "A": {
                return 0xffff8271;
            }
            case "B": {
                return 0xffff8660;
            }
            case "C": {
                return 0xffffac60;
            }
            case "D": {
                return 0xffe4b845;
            }
            case "E": {
                return 0xffd7bb73;
            }
            case "F": {
                return 0xffc9bc4a;
            }
            case "G": {
                return 0xffc8da5a;
            }
            case "H": {
                return 0xff3fd7bb;
            }
            case "I": {
                return 0xff57e8ce;
            }
            case "J": {
                return 0xff42e0f5;
            }
            case "K": {
                return 0xff9a9de4;
            }
            case "L": {
                return 0xffbcbef3;
            }
            case "M": {
                return 0xffc0a7f3;
            }
            case "N": {
                return 0xffbb9bff;
            }
            case "O": {
                return 0xffbf9ee0;
            }
            case "P": {
                return 0xffce7ac6;
            }
            case "Q": {
                return 0xffd79cd1;
            }
            case "R": {
                return 0xffd79cad;
            }
            case "S": {
                return 0xffeea8bd;
            }
            case "T": {
                return 0xffff8daf;
            }
            case "U": {
                return 0xffdc86a0;
            }
            case "V": {
                return 0xffdc8686;
            }
            case "W": {
                return 0xfff19090;
            }
            case "X": {
                return 0xffff9d9d;
            }
            case "Y": {
                return 0xfffa8c8c;
            }
            case "Z": {
                return 0xffdf8181;
            }
            // Colour for anything that is not one of the letters above.
            default: {
                return 0xff005cb2;
            }
        }
    }

}
