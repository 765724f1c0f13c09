package com.aldetor.app.security;

public class RoamingService {
    
    /**
     * Предоставить сертификат открытого ключа пользователя
     * @return байтовое представление сертификата открытого ключа
     */
    
     public byte[] getCertificate() {
        // Returns the stored array itself, so changes made by the caller alter this object's
        // state.
        return certificate;
     }

    public String getErrorString() {
        return errorString;
    }

     /**
     * Предоставить закрытый ключ пользователя
     * @return байтовое представление закрытого ключа
     */
    public byte[] getPrivateKey() {
        return privateKey;
    }
    
    /**
     * Инициализация данными для работы с удостоверяющим центром
     * @param serverAddress     Адрес удостоверяющего центра
     * @param serverPort        Номер порта удостоверяющего центра
     * @param clientAlias       Идентификатор клиента
     * @param clientSecret      Секретное слово
     */
    
    public void initData(String serverAddress, int serverPort, 
            String clientAlias, String clientSecret) {
        
        // Only stores the values, without checking them or connecting; each call overwrites all
        // four fields.
        this.serverAddress = serverAddress;
        this.serverPort    = serverPort;
        this.clientAlias   = clientAlias;
        this.clientSecret  = clientSecret;
    
    }

    /**
     * Инициализация данными для работы с удостоверяющим центром без идентификатора клиента
     * @param serverAddress Адрес удостоверяющего центра
     * @param serverPort    Номер порта удостоверяющего центра
     * @param clientSecret    Секретное слово
     */
    
    public void initData(String serverAddress, int serverPort, String clientSecret) {
        this.serverAddress = serverAddress;
        this.serverPort = serverPort;
        // Reset explicitly so that an alias left by an earlier four-argument call does not carry
        // over; null marks the mode without a client alias.
        this.clientAlias = null;
        this.clientSecret = clientSecret;
    }
}
